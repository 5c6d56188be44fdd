package com.ralritec.libFKTZ5;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ralritec.libFKTZ.AppBaseHomeActivity;
import com.ralritec.libFKTZ.FrameConfig;

/**
 * Help and settings: the help text and the switches for sound and for ads only on Wi-Fi. A change
 * is saved at once.
 */
public class HelpActivity extends AppBaseHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appShowPage(R.layout.libfktz_page_help);

        Switch uiButtonSound = findViewById(R.id.ui_button_sound);
        uiButtonSound.setChecked(FrameConfig.getConfigBoolean(this, "CONFIG_SOUND"));
        uiButtonSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FrameConfig.setConfig(HelpActivity.this, "CONFIG_SOUND", isChecked);
                // Other screens re-read it on resume; this one follows at once.
                appIsSoundOpen = isChecked;
            }
        });

        Switch uiButtonADWifi = findViewById(R.id.ui_button_adwifi);
        uiButtonADWifi.setChecked(FrameConfig.getConfigBoolean(this, "CONFIG_ADWIFI"));
        uiButtonADWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read by isADNeedShow.
                FrameConfig.setConfig(HelpActivity.this, "CONFIG_ADWIFI", isChecked);
            }
        });
    }
}
