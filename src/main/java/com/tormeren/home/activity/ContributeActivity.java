/*
 * Screen for submitting a contribution: the user types content and a contact, and the post button
 * sends both as a form POST through a Volley queue. onCreate sets the layout before
 * ButterKnife.inject binds the fields. init then wires the back and post clicks and recolours the
 * post button whenever the content becomes empty or non-empty. submitContribute checks both inputs
 * and builds a request whose getParams supplies the action, the current user id and the inputs.
 * processData turns the JSON err value into a success or error toast, and onDestroy stops the
 * queue.
 */
package com.tormeren.home.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormeren.home.misc.Utils;
import com.game.motionelf.R;

import org.json.JSONObject;

import java.util.HashMap;

public class ContributeActivity extends Activity implements View.OnClickListener {

	public static final String tag = "ContributeActivity";
	/**
	 * Created in onCreate and stopped in onDestroy; each submission is added to it.
	 */
	private RequestQueue mQueue = null;

    private SystemBarTintManager tintManager;

    LinearLayout back = null;

    TextView post = null;

    EditText etContent = null;

    EditText etContact = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which the window feature
		// requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contribute_layout);
		mQueue = Volley.newRequestQueue(this);

		// Initialises the shared Utils with this activity; submitContribute later reads the
		// current user id from it.
		Utils.getInstance().initUtils(this);
        initWindow();
        // Must run after setContentView so the required views exist, and before init, which uses
        // the bound fields.
        ButterKnife.inject(this);
		init();

	}

	/**
	 * 绑定事件
	 */
	private void init() {

        back.setOnClickListener(this);
        post.setOnClickListener(this);

        // 输入框监听
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed text, so even a space turns the button active, although
                // submitContribute trims before checking.
                if(etContent.getText().length() > 0) {
                    post.setTextColor(getResources().getColor(R.color.white));
                    post.setBackgroundResource(R.drawable.deliver_border_active);
                } else {
                    post.setTextColor(getResources().getColor(R.color.post_default));
                    post.setBackgroundResource(R.drawable.deliver_border_default);
                }
            }
        });
	}

    /**
     *  适配4.4透明状态栏
     */
    private void initWindow() {
        // Translucent status bar and tint apply only on API 19 (KITKAT) and above; on older
        // versions tintManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.info_title_bg));
            tintManager.setStatusBarTintEnabled(true);

        }
    }

    final void processData(String result) {
        try {
            JSONObject jsonData = new JSONObject(result);
            // Only an err key that is present, non-null and equal to 0 counts as success. For
            // example, {"err":0} shows contribute_success, while {"err":1} or {} shows system_err.
            // Unparseable JSON or a non-integer err ends in the catch, and no toast is shown.
            if(!jsonData.has("err") || jsonData.isNull("err") || jsonData.getInt("err") != 0) {
                Toast.makeText(this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.contribute_success), Toast.LENGTH_SHORT).show();
            }

        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    private void submitContribute() {
        // Trimmed, so content made only of whitespace counts as empty.
        final String strContent = etContent.getText().toString().trim();
        if (strContent == null || "".equals(strContent)) {
            Toast.makeText(this, getResources().getString(R.string.contribute_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        final String strContact = etContact.getText().toString().trim();
        if (strContact == null || "".equals(strContact)) {
            Toast.makeText(this, getResources().getString(R.string.contact_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // The URL carries no parameters; the fields travel in the POST body that Volley builds
        // from getParams.
        StringBuilder strBuilder = new StringBuilder("");
        strBuilder.append("http://home.gamepad.example/homeAPI/apiHandle?");
        StringRequest request = new StringRequest(Request.Method.POST,strBuilder.toString(),new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body is dropped without any toast.
                if ( response != null ) {
                    processData( response );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ContributeActivity.this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected HashMap getParams() {

                HashMap params = new HashMap();
                params.put("action","submitContribute");
                params.put("uid",  Utils.getInstance().getCurrUid() + "");
                params.put("cookie",  "");
                params.put("hmac", "");
                params.put("content", strContent);
                params.put("contact", strContact);
                return params;
            }
        };

        // Sending is asynchronous; Volley later delivers the response or the error to the
        // listeners above on the main thread.
        mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Both back and post are bound to this listener in init, so the view id decides the
        // action.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.post:
                submitContribute();
                break;
            default:break;
        }
    }

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers before the activity is torn down.
		mQueue.stop();
		super.onDestroy();
	}
}
