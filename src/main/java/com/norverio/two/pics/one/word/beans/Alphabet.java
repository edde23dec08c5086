package com.norverio.two.pics.one.word.beans;

import com.google.gson.Gson;

/**
 * Letter tile model that round-trips through JSON via Gson, so field names here are the serialized
 * keys.
 */
public class Alphabet {
    /**
     * Defaults to true so the two shorter constructors produce deletable tiles; only the
     * four-argument constructor can clear it.
     */
    private boolean isDeletable = true;
    private int index;
    private String alphabet;
    private boolean isImportant;

    /**
     * Constructor for Alphabets
     *
     * @param index    - index of the alphabet
     * @param alphabet - alphabet
     */
    public Alphabet(int index, String alphabet) {
        this.index = index;
        this.alphabet = alphabet;
    }

    /**
     * Constructor for Alphabets
     *
     * @param index       - index of the alphabet
     * @param alphabet    - alphabet
     * @param isImportant - Does alphabet needs to be shown
     * @param canDelete   - Can the alphabet be deleted
     */
    public Alphabet(int index, String alphabet, boolean isImportant, boolean canDelete) {
        this.index = index;
        this.alphabet = alphabet;
        this.isImportant = isImportant;
        this.isDeletable = canDelete;
    }

    /**
     * Constructor for Alphabet
     *
     * @param alphabet    - Alphabet
     * @param isImportant - Does alphabet needs to be shown to user or not
     */
    public Alphabet(String alphabet, boolean isImportant) {
        this.alphabet = alphabet;
        this.isImportant = isImportant;
    }

    /**
     * Converting a alphabet to JSON
     */
    public static String toJSON(Alphabet alphabet) {
        Gson gson = new Gson();
        return gson.toJson(alphabet);
    }

    /**
     * Converting a JSON to Entity
     */
    public static Alphabet fromJSON(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Alphabet.class);
    }

    @Override
    public String toString() {
        return "Alphabet{" +
                "index=" + index +
                ", alphabet='" + alphabet + '\'' +
                ", isImportant=" + isImportant +
                ", isDeletable=" + isDeletable +
                '}';
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }
}
