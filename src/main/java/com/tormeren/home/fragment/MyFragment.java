/*
 * Shows the user's profile tab: avatar, name, gender and level, sign, credits, gold and comment
 * count, plus rows that open the contribute, feedback, comments, messages and edit screens. The
 * layout is inflated and bound once in onCreate and reused by onCreateView. When Utils reports a
 * logged-in user, requestData posts a getMyData call, and processData parses the reply into the
 * views and reveals the stats and exit row. Otherwise adjustLayoutForUnLogin shows login prompts
 * and hides those views. Rows that need an account open the login screen for a result, and
 * onActivityResult stores the new uid, then either reloads the profile or opens the edit screen.
 * The exit row clears the uid and the account session.
 */
package com.tormeren.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.util.AppHelper;
import com.tormeren.home.activity.ActivityUserEdit;
import com.tormeren.home.activity.ContributeActivity;
import com.tormeren.home.activity.FeedbackActivity;
import com.tormeren.home.activity.MyCommentsActivity;
import com.tormeren.home.misc.Utils;
import com.tormeren.login.TormerenLogin;
import com.tormeren.login.support.AccountSession;
import com.game.motionelf.R;
import com.game.motionelf.data.AppConfig;

import org.json.JSONObject;

import java.util.HashMap;

public class MyFragment extends Fragment implements OnClickListener {

    public static final String tag = "MyFragment";

    /**
     * Set in onAttach before onCreate, which uses it for the queue and the inflater. It is also
     * used to start activities and read strings.
     */
    Context context = null;
    //My infos
    RelativeLayout llExit;
    TextView commentsNum;
    ImageView avatar;
    TextView sign;
    TextView level;
    RelativeLayout comments;
    TextView credits;
    TextView gold;
    TextView username;
    RelativeLayout edit;
    ImageView gender;
    RelativeLayout publication;
    RelativeLayout messages;
    LinearLayout llGenderLevel;
    RelativeLayout service;

    /**
     * Built once by initView and returned by every onCreateView call.
     */
    private View root = null;
    private RequestQueue mQueue = null;

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mQueue = Volley.newRequestQueue(context);

        // Must run before the login check below, since adjustLayoutForUnLogin writes to the views
        // bound here.
        initView();

        if (Utils.getInstance().isLogin()) {
            requestData();
        } else {
            adjustLayoutForUnLogin();
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        root = LayoutInflater.from(context).inflate(R.layout.my_tab_layout, null);
        ButterKnife.inject(this, root);

        // Each view registered here is handled by the id switch in onClick.
        publication.setOnClickListener(this);
        service.setOnClickListener(this);
        comments.setOnClickListener(this);
        messages.setOnClickListener(this);
        edit.setOnClickListener(this);
        avatar.setOnClickListener(this);
        llExit.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is kept across view recreation, so it is first removed from any earlier parent. A
        // view that has a parent cannot be added to another container.
        ViewParent p = root.getParent();
        if (p != null) {
            ViewGroup viewGroup = (ViewGroup) p;
            viewGroup.removeView(root);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused, and each case sets its target class. Rows that need an account
        // launch the login screen instead, with request code 202 (reload the profile afterwards)
        // or 203 (open the edit screen afterwards).
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.publication://投稿
                intent.setClass(context, ContributeActivity.class);
                context.startActivity(intent);
                break;
            case R.id.service://客服
                intent.setClass(context, FeedbackActivity.class);
                context.startActivity(intent);
                break;
            case R.id.comments://评论
                if (Utils.getInstance().isLogin()) {
                    intent.setClass(context, MyCommentsActivity.class);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, TormerenLogin.class);
                    // Started from the fragment rather than the context, so the result returns to
                    // this fragment's onActivityResult.
                    startActivityForResult(intent, 202);
                }
                break;
            case R.id.messages://消息
                if (Utils.getInstance().isLogin()) {
                    AppHelper.openForumMessages(context);
                    //Set unread message count as 0
                    AppConfig.unreadMessageCount = 0;
                } else {
                    intent.setClass(context, TormerenLogin.class);
                    startActivityForResult(intent, 202);
                }
                break;
            case R.id.edit://详细资料
                if (Utils.getInstance().isLogin()) {
                    intent.setClass(context, ActivityUserEdit.class);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, TormerenLogin.class);
                    startActivityForResult(intent, 203);
                }
                break;
            case R.id.avatar://登陆
                // When logged out, tapping the avatar leads to login with code 202. When logged
                // in, it opens the edit screen like the edit row.
                if (!Utils.getInstance().isLogin()) {
                    intent.setClass(context, TormerenLogin.class);
                    startActivityForResult(intent, 202);
                } else {
                    intent.setClass(context, ActivityUserEdit.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_exit://退出
                // The success toast is shown even when no user was logged in, because processEixt
                // does nothing in that case.
                processEixt();
                Toast.makeText(context, context.getResources().getString(R.string.exit_success), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 处理退出 清空用户数据 清空用户的sdk登陆信息
     */
    private void processEixt() {
        // Checked first so a logged-out tap changes neither the stored uid nor the session.
        if (Utils.getInstance().isLogin()) {
            Utils.getInstance().clearCurrUid();
            // Runs after the uid is cleared and resets the views to the logged-out state.
            adjustLayoutForUnLogin();

            //清空用户的sdk登陆信息
            AccountSession accountSession = AccountSession.getInstance();
            accountSession.logout();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match those set in onClick.
        switch (requestCode) {
            case 203:
                // Success means a result extra of 0. A missing extra reads as 1 and counts as
                // failure, and so does a null Intent, for example when the login screen closes
                // without setting a result.
                if ((data != null
                        && data.getIntExtra("result", 1) == 0)) {
                    // The session uid is cast to int before being stored as the current uid that
                    // requestData sends.
                    Utils.getInstance().setCurrUid((int) AccountSession.getInstance().getUid());
                    Intent intent = new Intent();
                    intent.setClass(context, ActivityUserEdit.class);
                    startActivity(intent);
                }
                break;
            case 202:
                if ((data != null
                        && data.getIntExtra("result", 1) == 0)) {
                    Utils.getInstance().setCurrUid((int) AccountSession.getInstance().getUid());
                    // With the uid now set, the profile is fetched again to replace the logged-out
                    // placeholders.
                    requestData();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume while logged in, so changes made on the edit screen show on
        // return. On first display this follows the request already sent from onCreate.
        if (Utils.getInstance().isLogin()) {
            requestData();
        }
    }

    /**
     * 请求详细资料数据
     */
    private void requestData() {
        StringBuilder sb = new StringBuilder("");
        sb.append("http://home.vendor.example/homeAPI/apiHandle?");
        StringRequest requestGet = new StringRequest(Method.POST, sb.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            processData(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only shows a toast; the views keep whatever they showed before.
                Toast.makeText(context, context.getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected HashMap getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "getMyData");
                params.put("uid", Utils.getInstance().getCurrUid() + "");
                params.put("cookie", "");
                params.put("hmac", "");
                return params;
            }
        };
        // No retry policy is set here, so Volley's default applies.
        mQueue.add(requestGet);
    }

    /**
     * 解析详细资料数据
     *
     * @param response
     */
    final void processData(String response) {
        try {
            JSONObject js = new JSONObject(response);
            // Any err other than 0, a missing data object or a missing uid leaves the views
            // untouched. Fields that are present are applied one by one.
            if (js.has("err") && !js.isNull("err") && js.getInt("err") == 0) {
                if (js.has("data") && !js.isNull("data")) {
                    JSONObject dataObj = js.getJSONObject("data");
                    if (dataObj.has("uid") && !dataObj.isNull("uid")) {//判定是否存在uid号 不存在 代表账号有问题
                        if (dataObj.has("avatar") && !dataObj.isNull("avatar")) {
                            Utils.getInstance().imageLoader.displayImage(dataObj.getString("avatar"), avatar);
                        }
                        if (dataObj.has("username") && !dataObj.isNull("username")) {
                            username.setText(dataObj.getString("username"));
                        }
                        // Views hidden by adjustLayoutForUnLogin are made visible here even when
                        // their matching field is absent, in which case they keep the text they
                        // already had.
                        llGenderLevel.setVisibility(View.VISIBLE);
                        if (dataObj.has("gender") && !dataObj.isNull("gender")) {
                            int genderVal = dataObj.getInt("gender");
                            // 1 shows the boy icon and 2 the girl icon; any other number hides the
                            // gender view.
                            if (genderVal == 1) {
                                gender.setImageResource(R.drawable.my_boy);
                            } else if (genderVal == 2) {
                                gender.setImageResource(R.drawable.my_girl);
                            } else {
                                gender.setVisibility(View.GONE);
                            }
                        }
                        if (dataObj.has("level") && !dataObj.isNull("level")) {
                            // Example: a level of 5 is shown as LV.5.
                            level.setText("LV." + dataObj.getInt("level"));
                        }
                        if (dataObj.has("sign") && !dataObj.isNull("sign")) {
                            // The sign is appended to the localized intro label.
                            sign.setText(context.getResources().getString(R.string.intro) + dataObj.getString("sign"));
                        }

                        credits.setVisibility(View.VISIBLE);
                        if (dataObj.has("credits") && !dataObj.isNull("credits")) {
                            credits.setText(dataObj.getInt("credits") + "");
                        }

                        gold.setVisibility(View.VISIBLE);
                        if (dataObj.has("gold") && !dataObj.isNull("gold")) {
                            gold.setText(dataObj.getInt("gold") + "");
                        }

                        commentsNum.setVisibility(View.VISIBLE);
                        if (dataObj.has("comments_num") && !dataObj.isNull("comments_num")) {
                            commentsNum.setText(dataObj.getInt("comments_num") + "");
                        }
                        llExit.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // A reply that is not JSON, or has a wrongly typed field, stops parsing here. Fields
            // applied before that point stay on screen.
            e.printStackTrace();
        }
    }

    /**
     * 未登录 数据清空
     */
    private void adjustLayoutForUnLogin() {
        // Reverses processData: it sets placeholders for the avatar, name and sign and hides the
        // same views that processData reveals.
        avatar.setImageResource(R.drawable.my_default_avatar);
        username.setText(context.getResources().getString(R.string.click_to_login));
        sign.setText(context.getResources().getString(R.string.sign_hint));
        llGenderLevel.setVisibility(View.GONE);

        credits.setVisibility(View.GONE);
        gold.setVisibility(View.GONE);
        commentsNum.setVisibility(View.GONE);
        llExit.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops the dispatchers of the queue created in onCreate.
        mQueue.stop();
        super.onDestroy();
    }
}
