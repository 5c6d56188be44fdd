package com.ralritec.libFKTZ;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's responses: shows the result by its error code and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, FrameResource.getResourceString(this, R.string.sdk_wx_id), true);
        // An intent without a response has nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Help and Play hand responses to a handler made with new, which has no context to show a toast.
        if (getBaseContext() == null) {
            Log.e("70Apps", "WX_RESP:" + resp.errCode);
            return;
        }
        int status;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                status = R.string.wx_status_ok;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                status = R.string.wx_status_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                status = R.string.wx_status_deny;
                break;
            default:
                status = R.string.wx_status_unknown;
                break;
        }
        Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
        finish();
    }
}
