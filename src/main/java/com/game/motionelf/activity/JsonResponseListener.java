/*
 * Volley success listener that sets the shared reload state to 2 for every response. Only a
 * response that isAllGamesAction accepts is saved and parsed by the game data manager.
 */
package com.game.motionelf.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.game.motionelf.cache.GameDataManager;

class JsonResponseListener implements Response.Listener {
  final ActivityMotionelf motionelf;

  JsonResponseListener(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  public void handleResponse(JSONObject response) {
    // Set before the check, so a response of any other kind still counts as state 2;
    // ResetStateRunnable puts it back to 0.
    LoadStatus.gameListReloadState = 2;
    if (motionelf.isAllGamesAction(response)) {
      motionelf.saveAllGames(response);
      GameDataManager.getInstance().parseTvGames(response);
    }
  }

  @Override
  public void onResponse(Object response) {
    handleResponse((JSONObject) response);
  }
}
