/*
 * Lists strategy articles for a game identified by the "pkg" package-name extra, titled with the
 * "name" extra. loadSkills shows a list cached in GameDataManager under that package or requests
 * one with Volley. handleSkillResponse parses the reply into SkillItems, caches them under the
 * package name the server returns and signals detailHandler. openWebPage opens an article URL in
 * ActivityWebView. A toast appears when no package name was given.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.common.util.ApiUrls;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVTextView;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.model.SkillItem;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGameSkill extends ActivityBase {
    private ListView listView;
    private SkillListAdapter skillAdapter;
    private View backLayout;
    private String packageName;
    private String gameName;
    private TVTextView titleText;
    ProgressBar loadingBar;

    /**
     * Fields start as null or empty; onCreate fills them.
     */
    public ActivityGameSkill() {
        listView = null;
        skillAdapter = null;
        backLayout = null;
        packageName = "";
        gameName = "";
        titleText = null;
        loadingBar = null;
    }


    private void applyDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayUtil.setScreenMetrics(metrics); // save metrics data
    }
    
    public void readIntents() {
        Intent intent = getIntent();
        // Either extra is null when absent; initViews and loadSkills check for that.
        packageName = intent.getStringExtra("pkg");
        gameName = intent.getStringExtra("name");
    }

    public void openWebPage(String url) {
        Intent it = new Intent(ActivityGameSkill.this, ActivityWebView.class);
        it.putExtra("path", url);
        startActivity(it);
    }

    public void handleSkillResponse(JSONObject jsonObj) {
        try{
            int errCode = jsonObj.getInt("err");
            // Only err 0 with action get_game_skill sends a message; any other reply sends nothing
            // to detailHandler.
            if(errCode == 0) {
                String action = jsonObj.getString("action");
                if(action.equals("get_game_skill")) {
                    // The server's package name, not the requested one, becomes the cache key and
                    // message payload; this local shadows the field of the same name.
                    String packageName = jsonObj.getString("pkgname");
                    boolean parseSuccess = parseSkills(packageName, jsonObj);
                    if (parseSuccess) {
                        // Message 0 carries that package name in obj; message 1 carries nothing.
                        Message msg = new Message();
                        msg.obj = packageName;
                        msg.what = 0;
                        detailHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        detailHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one list with every "top" entry first (type 0) and then every "list" entry (type 1),
     * each title prefixed with a bullet; e.g. 2 top and 3 list entries give 5 items, the first two
     * of type 0. The cache is written only after both arrays parse, so a missing key leaves it
     * untouched and returns false.
     */
    public boolean parseSkills(String packagename, JSONObject jsonObj) {
        boolean result = false;
        try {
            ArrayList<SkillItem> skillList = new ArrayList<SkillItem>();

            JSONArray topArray = jsonObj.getJSONArray("top");
            for (int i = 0; i < topArray.length(); i++) {
                JSONObject obj = (JSONObject) topArray.get(i);
                SkillItem item = new SkillItem();
                item.setType(0);
                item.setTitle("●" + obj.getString("title"));
                item.setUrl(obj.getString("url"));
                skillList.add(item);
            }

            JSONArray listArray = jsonObj.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject obj = (JSONObject) listArray.get(i);
                SkillItem item = new SkillItem();
                item.setType(1);
                item.setTitle("●" + obj.getString("title"));
                item.setUrl(obj.getString("url"));
                skillList.add(item);
            }
            GameDataManager.getInstance().videoLists.put(packagename, skillList);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void initViews() {
        listView = (ListView) ActivityGameSkill.this.findViewById(R.id.listview);
        loadingBar = (ProgressBar) findViewById(R.id.iv_loading);
        titleText = (TVTextView) findViewById(R.id.tv_game_name);
        // A null or empty game name falls back to the generic title; otherwise the name is wrapped
        // in brackets in front of it.
        if(gameName == null || gameName.equals("")) {
            titleText.setText("游戏攻略");
        } else {
            titleText.setText("【" + gameName + "】游戏攻略");
        }

        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new SkillCloseClickListener(this));


        skillAdapter = new SkillListAdapter(this,this);
        listView.setAdapter(skillAdapter);
        listView.setOnItemClickListener(new SkillItemClickListener(this));
    }

    /**使用Volley发送请求*/
	public void requestSkills(String pkgName) {
        JSONObject data = new JSONObject();
        try {
            // Channel is fixed at 2 here rather than read from UserInfo.
            data.put("channel", 2);
            data.put("pkgname", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiUrls.getGameSkillUrl() + URLEncoder.encode(data.toString());


        // Prefers the app-wide queue and builds a new one from this activity when the app instance
        // or its queue is null.
        ApplicationApp napp = ApplicationApp.getInstance();
        RequestQueue queue= null;
        if(napp != null){
        	queue= napp.getRequestQueue();
        	if(queue==null)
        		queue = Volley.newRequestQueue(this);
        }else{
        	queue= Volley.newRequestQueue(this);	
        }
         JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Method.GET,
           url,(JSONObject) null,
                new SkillResponseListener(this),
                new SkillErrorListener(this));
         queue.add(jsonObjRequest);        
    }

	/**
	 * Receives the 0 and 1 messages from handleSkillResponse.
	 */
	public Handler detailHandler = new SkillHandler(this);

    public Handler listHandler = new SkillMessageHandler(this);

    /**
     * Called from both load paths so the bar disappears even when no list is shown.
     */
    public void hideLoading(){
        loadingBar.setVisibility(View.GONE);
    }

    public void loadSkills() {
        // A missing "pkg" extra (stored as null by readIntents) is treated like an empty name.
        if (packageName != null && !packageName.equals("")) {
            // A null result means nothing is cached yet, which triggers the request; the reply
            // fills the cache for the next visit.
            ArrayList<SkillItem> skills = GameDataManager.getInstance().getVideoList(packageName);
            if (skills == null) {
                requestSkills(packageName);
            } else {
                // A cached but empty list only hides the loading bar.
                if (skills.size() > 0) {
                    skillAdapter.setItems(skills);
                }
                hideLoading();
            }
        } else {
            Toast.makeText(ActivityGameSkill.this, "暂无攻略", Toast.LENGTH_LONG).show();
            hideLoading();
        }
    }

    /**
     * Shows the list cached under the package name the server replied with (the cache key set in
     * handleSkillResponse); the loading bar is hidden whether or not anything is found.
     */
    public void loadAlternateSkills(String otherPackage) {
        // An empty name skips the lookup.
        if (!otherPackage.equals("")) {
            ArrayList<SkillItem> skills = GameDataManager.getInstance().getVideoList(otherPackage);
            if (skills != null) {
                if (skills.size() > 0)
                    skillAdapter.setItems(skills);
            }
        }

        hideLoading();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDisplayMetrics();
        // readIntents comes before initViews because initViews builds the title from gameName.
        readIntents();
        setContentView(R.layout.activity_game_skill);
        initViews();

        // Runs after initViews, since it needs skillAdapter and loadingBar.
        loadSkills();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes on back and still passes the event to the superclass.
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
}
