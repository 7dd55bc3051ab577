/*
 * Creates one Router, registers it with Dns under "com.taobao.live", then adds a render for each
 * path on that same object. Every render turns a URI into navigation: it starts an activity, shows
 * a dialog, or shows a toast. The render given to the constructor shows a short toast with the
 * whole URI. Query parameters are read inside each render, and a bad or missing value either falls
 * back to a default or stops the navigation.
 */
package com.taobao.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.taobao.live.ui.activity.LiveImageBrowserActivity;
import com.taobao.live.ui.activity.NewLive4TwoActivity;
import com.taobao.live.ui.activity.VenueAlbumActivity;
import com.taobao.live.ui.activity.VenueActivity;
import com.taobao.live.ui.dialog.LotsListDialog;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

import java.util.ArrayList;

public class RouterRegister {
	public void registerRoutes() {
		if (!Build.CPU_ABI.contains("86")) {
		}
        // This constructor render is separate from the path renders, which are added afterwards
        // through addRender.
        final Router router = new Router(new Router.Render() {
            @Override
            public void render(Context context, Uri cUri, Router.Callback callback) {
                Toast.makeText(context, cUri.toString() + "*****this is a default router for ====>com.taobao.live", Toast.LENGTH_SHORT).show();
            }
        });
        Dns.register("com.taobao.live", router);
        
        router.addRender("/main", new Router.Render() {
            @Override
            public void render(Context context, Uri cUri, Router.Callback callback) {
            	context.startActivity(new Intent(context, MainActivity.class));
            }
        });
        router.addRender("/venue", new Router.Render() {
            @Override
            public void render(Context context, Uri cUri, Router.Callback callback) {
            	VenueActivity.launch(context);
            }
        });
        router.addRender("/lotsList", new Router.Render() {
            @Override
            public void render(Context context, Uri cUri, Router.Callback callback) {
            	// Any other context is ignored without notice, because the dialog is shown through
            	// an Activity's FragmentManager.
            	if (context instanceof Activity) {
            		Activity activity = (Activity)context;
            		LotsListDialog dialog = new LotsListDialog();
            		dialog.show(activity.getFragmentManager(), null);
            	}
            }
        });
        router.addRender("/live", new Router.Render() {
            @Override
            public void render(Context context, Uri cUri, Router.Callback callback) {
                // The id stays -1 when albumId is missing or is not a long: getQueryParameter
                // returns null or the raw text, Long.parseLong throws, and the catch swallows it.
                // For example, "?albumId=abc" opens the live screen with -1.
                long id = -1;
                try {
                    id = Long.parseLong(cUri.getQueryParameter("albumId"));
                } catch (Exception e) {
                }
            	NewLive4TwoActivity.startActivity(context, id);
            }
        });
        router.addRender("/venueAlbum", new Router.Render() {
            @Override
            public void render(Context context, Uri cUri, Router.Callback callback) {
                // Parsed the same way as in "/live": a missing or non-numeric albumId leaves -1.
                long id = -1;
                try {
                    id = Long.parseLong(cUri.getQueryParameter("albumId"));
                } catch (Exception e) {
                }
            	VenueAlbumActivity.startActivity(context, id);
            }
        });
        router.addRender("/LiveImageBrowserActivity", new Router.Render() {
            @Override
            public void render(Context context, Uri cUri, Router.Callback callback) {
                String from = cUri.getQueryParameter("from");
                // Only from=live is accepted; a missing or different value shows the full URI in a
                // long toast and opens nothing.
                if (from == null || !from.equals("live")) {
                    Toast.makeText(context, "uri error:" + cUri.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
            	ArrayList<String> imageList = new ArrayList<String>();
            	// The list always holds one image, which is null when currentLotImage is absent.
            	imageList.add(cUri.getQueryParameter("currentLotImage"));
            	// Uri.decode runs on top of the decoding that getQueryParameter already does, so a
            	// url that was encoded twice arrives plain.
            	LiveImageBrowserActivity.startActivity(context, imageList, Uri.decode(cUri.getQueryParameter("url")), 0, true);
            }
        });
    }
}
