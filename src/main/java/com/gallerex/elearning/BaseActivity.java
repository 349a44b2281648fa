/*
 * Base activity that stores itself in a public context field during onCreate. The field stays null
 * until the line after super.onCreate has run.
 */
package com.gallerex.elearning;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common superclass of the app's screens. It keeps the screen as the context that subclasses
 * and their listeners read.
 */
public class BaseActivity extends AppCompatActivity {

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
