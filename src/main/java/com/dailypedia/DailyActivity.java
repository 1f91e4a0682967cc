package com.dailypedia;

import android.app.Activity;

/**
 * The screen that the splash screen opens.
 */
public class DailyActivity extends Activity {
}
