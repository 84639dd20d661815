/*
 * Takes the user to favourites. When fragment.i() has the simple class name MainActivityContainer,
 * ignoring case, it starts a new MainActivityContainer with a feature_details extra holding JSON
 * with the favourite label and container_id "5". In any other host it calls activityHost.onResult
 * with the shop profile config string and change_tab_to_favourite. Any exception goes to
 * ExceptionTask.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;
import com.normevo.store183.activities.MainActivityContainer;

import org.json.JSONObject;

class FavouriteTabClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    FavouriteTabClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try{
            // Compares simple names only, so a same-named class in another package also takes this
            // branch.
            if(fragment.i().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                JSONObject featureDetailJson = new JSONObject();
                featureDetailJson.put("feature_name", fragment.a(R.string.label_favorite));
                featureDetailJson.put("container_id", "5");
                Intent intent = new Intent(fragment.i().getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", featureDetailJson.toString());
                fragment.a(intent);
            }
            else{
                fragment.activityHost.onResult( fragment.j().getString(R.string.config_shop_profile),"change_tab_to_favourite");
            }
        }catch(Exception ex){
            new privaza.android.baselib.util.ExceptionTask(fragment.i(), ex, fragment.j().getString(R.string.app_id), fragment.j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }


    }
}
