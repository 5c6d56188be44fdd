package com.ralritec.libFKTZ5;

import com.ralritec.libFKTZ.AppBaseHomeActivity;

/**
 * Help and settings.
 */
public class HelpActivity extends AppBaseHomeActivity {
}
