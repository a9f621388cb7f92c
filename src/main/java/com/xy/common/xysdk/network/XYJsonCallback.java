/*
 * Base JSON callback for Soul requests whose onSuccess does nothing, so results reach callers only
 * through subclasses that override it. On error it tries to parse the body as an XYCommonResp and
 * toast its msg. If parsing fails, it builds a log request from the failed call's URL and HTTP
 * status, sends it, and toasts a generic network-error text. Afterwards, if the context is a
 * BaseControlActivity, its loading indicator is dismissed, whichever path ran.
 */
package com.xy.common.xysdk.network;

import android.content.Context;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ui.BaseControlActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class XYJsonCallback<T> extends JsonCallback<T> {
    private Context context;

    private  int req_server_code  ;
    private int req_result;
    /**
     * Reset to false at the start of each error; the logging request's callbacks set it to true,
     * and the check before sending returns early while it is true.
     */
    private Boolean isonError = false;
    private String url;

    public XYJsonCallback(TypeToken<T> typeToken, Context context) {
        super(typeToken);
        this.context = context;
    }

    @Override
    public void onSuccess(Response<T> response) {


    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (context != null) {
            try {
                Gson gson = new Gson();
                isonError = false;
                // A null body or text that is not valid JSON throws here and falls into the
                // reporting path below.
                XYCommonResp resp = gson.fromJson(response.body().toString(), XYCommonResp.class);

                ToastUtils.show(context, resp.msg, 2);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // HTTP status of the raw response; 200 sets req_result to 1 and any other code
                    // sets it to 0.
                    req_server_code = response.getRawResponse().code();
                    url = (response.getRawResponse().request()).url().toString();
                    // Assumes the query is ?t= plus ten characters, then &o=. For
                    // host/path?t=1234567890&o=abc this gives req_url host/path, req_t 1234567890
                    // and req_o abc. A URL without ? makes indexOf return -1, substring throws,
                    // and the inner catch skips the report.
                    String req_url =  url.substring(0,url.indexOf("?"));
                    String req_t = url.substring(req_url.length()+3,req_url.length()+13);
                    String req_o =  url.substring(req_url.length()+16,url.length());
                    if (req_server_code == 200){
                        req_result = 1;
                    }else {
                        req_result = 0;
                    }
                    String errorUrl = "https://logs.vendor.example/api/insdk/anderrlog?&req_url=" + req_url + "&req_t="+ req_t +"&req_o="+ req_o +"&req_msg=网络异常，请检查网络连接&req_result="+req_result + "&req_server_code="+req_server_code ;
                    if (isonError) {
                        return;
                    }
                    // The report's own callback overrides both hooks without calling super, so a
                    // failed report shows no toast and triggers no further report.
                    Soul.get(errorUrl).execute(new XYJsonCallback<String>(new TypeToken<String>() {
                    }, context) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            isonError = true;
                        }

                        @Override
                        public void onError(Response<String> response) {
                            isonError = true;
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Shown whether or not the report was sent.
                ToastUtils.show(context, "网络异常，请检查网络连接", 2);

            }

            if (context instanceof BaseControlActivity) {
                ((BaseControlActivity) context).dismissLoading();
            }


        }
    }
}
