/*
 * Shared base class for the app's activities; its onCreate only passes through to
 * AppCompatActivity.
 */
package com.lantevan.winner.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
