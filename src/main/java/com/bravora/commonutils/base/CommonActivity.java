package com.bravora.commonutils.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class CommonActivity extends AppCompatActivity {
}
