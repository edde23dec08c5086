/*
 * Inflates the activity_play_all layout when the activity is created and adds nothing beyond the
 * base activity.
 */
package com.norverio.two.pics.one.word;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PlayALLActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_all);
    }
}
