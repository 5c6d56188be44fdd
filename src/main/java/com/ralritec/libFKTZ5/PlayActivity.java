package com.ralritec.libFKTZ5;

import com.ralritec.libFKTZ.AppBaseHomeActivity;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * The play screen.
 */
public abstract class PlayActivity extends AppBaseHomeActivity implements IWXAPIEventHandler {
}
