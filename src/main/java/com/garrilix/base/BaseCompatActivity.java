package com.garrilix.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens built on AppCompat; they set up their own status bar.
 */
public class BaseCompatActivity extends AppCompatActivity {
}
