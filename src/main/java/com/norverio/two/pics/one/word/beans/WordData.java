package com.norverio.two.pics.one.word.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One level of assets/word_details: the two picture names under pics/ and the word they make.
 * Parcelable, so the menu can hand it to the daily puzzle as an intent extra.
 */
public class WordData implements Parcelable {
    private final String imageUrl1;
    private final String imageUrl2;
    private final String wordName;

    public WordData(String imageUrl1, String imageUrl2, String wordName) {
        this.imageUrl1 = imageUrl1;
        this.imageUrl2 = imageUrl2;
        this.wordName = wordName;
    }

    /**
     * Reads in the order writeToParcel writes: first picture, second picture, word. The two
     * methods must change together.
     */
    private WordData(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    /**
     * Rebuilds a WordData when the intent extra is read back from its parcel.
     */
    public static final Creator<WordData> CREATOR = new Creator<WordData>() {
        @Override
        public WordData createFromParcel(Parcel in) {
            return new WordData(in);
        }

        @Override
        public WordData[] newArray(int size) {
            return new WordData[size];
        }
    };

    /**
     * Both picture names, the first picture first.
     */
    public String[] getUrls() {
        // A new array on each call, so changing it leaves this WordData as it is.
        return new String[]{imageUrl1, imageUrl2};
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public String getWordName() {
        return wordName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl1);
        dest.writeString(imageUrl2);
        dest.writeString(wordName);
    }
}
