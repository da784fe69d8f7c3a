/*
 * Shows the redeem code for one gift, given by the game_id, gift_id and user_id extras. If
 * GameDataManager's map already holds a code under the gift id, it is shown at once. Otherwise a
 * Volley GET asks the server, and handleCodeResponse stores the returned key in that map and
 * signals RedeemCodeHandler with message 0, 1 or 2. The copy button and the root view share one
 * click listener.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.common.util.ApiUrls;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.net.VolleyCore;
import com.game.motionelf.user.UserInfo;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGameGiftRedeemCode extends ActivityBase {
    private int gameId, giftId;
    private long userId;

    String redeemCode;

    private TVTextView codeText ;
    TVButton copyButton ;
    
    View rootLayout, contentLayout,errorLayout;

    View loadingView;
    
    /**
     * Fields start empty; onCreate fills the ids and views before anything reads them.
     */
    public ActivityGameGiftRedeemCode() {
        gameId = 0;
        giftId = 0;
        userId = 0;
        redeemCode = "";
        codeText = null;
        copyButton = null;
        rootLayout = null;
        contentLayout = null;
        errorLayout = null;
        loadingView = null;
    }

	final void showCode() {
        // Requires initViews to have run; switches to the content panel and fills in redeemCode.
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        codeText.setText(redeemCode); 
    }

	public void handleCodeResponse(JSONObject jsonObj) {
        try {
			// Parse errors are printed and no message is sent.
			int errCode = jsonObj.getInt("err") ;
			if(errCode == 0) {
				String action = jsonObj.getString("action") ;
				if(action.equals("get_gift_key")){
					// putUpdateTime writes the same map that isCodeCached and onCreate read, so
					// reopening this gift skips the request.
					redeemCode = jsonObj.getString("key") ;					
					GameDataManager.getInstance().putUpdateTime(giftId,redeemCode);
					responseHandler.sendEmptyMessage(0);
				} else{
					responseHandler.sendEmptyMessage(2);				
				}				
			
			} else if(errCode == 2){
				responseHandler.sendEmptyMessage(1);
			}  else {
				responseHandler.sendEmptyMessage(2);				
			}    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public Handler responseHandler = new RedeemCodeHandler(this);

	private boolean isCodeCached() {
        Map<Integer, String> map = GameDataManager.getInstance().getUpdateTimes();
        // Keyed by gift id only; game id and user id play no part in the lookup.
        return map.containsKey(giftId);
    }

    public void requestRedeemCode() {
        UserInfo info =  UserInfo.getInstance();
        // Sent only for a user type above 0.
        if(info.getType() > 0){
        	JSONObject data = new JSONObject();
        	try {
        		data.put("channel",info.getType());
        		data.put("game_id", gameId);
        		data.put("gift_id", giftId);
        		data.put("user_id", userId);
        	} catch (JSONException e) {
        		Log.e("VolleyCore.getGameDetail", e.toString());
        	}       
        	// Parameters travel as URL-encoded JSON appended to the base URL, e.g. the encoded
        	// text of {"channel":1,"game_id":3,"gift_id":8,"user_id":42}.
        	String url = ApiUrls.getGiftKeyUrl() + URLEncoder.encode(data.toString());
        	   Log.e("","vendor="+url);
        	JsonObjectRequest request = new JsonObjectRequest(url, (JSONObject) null, new RedeemCodeResponseListener(this), new RedeemCodeErrorListener(this));
        	VolleyCore.getInstance().addRequest(request);
        }
    }

    private View.OnClickListener clickListener  = new RedeemCodeClickListener(this);
    
    
    private void initViews() {
    	copyButton = (TVButton) findViewById(R.id.btn_copy);
    	copyButton.setOnClickListener(clickListener);
    	
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(clickListener);
        
        codeText = (TVTextView) findViewById(R.id.tv_redeemcode);

        contentLayout = findViewById(R.id.layout_content);
        errorLayout = findViewById(R.id.layout_err);
        loadingView = findViewById(R.id.iv_loading);
    }
    
    private void applyDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayUtil.setScreenMetrics(metrics); // save metrics data
    }

    public void readIntents() {
        Intent it = getIntent();
        gameId = it.getIntExtra("game_id", 0);
        giftId = it.getIntExtra("gift_id", 0);
        // Missing extras read as 0.
        userId = it.getLongExtra("user_id", 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyDisplayMetrics();
        
        setContentView(R.layout.activity_game_gift_redeemcode);
        readIntents();
        initViews();

        // readIntents must run first because the cache lookup uses giftId.
        if (isCodeCached())
            {
                redeemCode = (String)GameDataManager.getInstance().getUpdateTimes().get(giftId);
                showCode();
            }
        else{
            requestRedeemCode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
