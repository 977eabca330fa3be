/*
 * Message tab rendered by Flutter under the page name "message", attached to an engine taken from
 * FlutterHomeMessageManager. The refresh methods send named events to Flutter through that
 * manager, and initFlutterViewBaseParams sends permission flags as page parameters.
 * onRecevicePushMsg casts the host to BottomNavigationActivity to clear its new-message flag, so
 * the fragment has to be hosted there.
 */
package com.callavex.dimapp.busi_mine.view;

import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterHomeMessageManager;
import com.callavex.dimapp.flutter.view.FlutterBaseFragment;
import com.callavex.dimapp.main.view.custom.BottomNavigationActivity;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页消息模块（Flutter Fragent）
 */
public class MessageCenterFragment extends FlutterBaseFragment {


    private FlutterEngine mFlutterEngine;

    /**
     * No-argument constructor for the system's re-creation; it takes the same message engine and
     * page as MainConfigActivity's.
     */
    public MessageCenterFragment(){
        this(FlutterHomeMessageManager.getInstance().getFlutterEngine());
    }

    public MessageCenterFragment(FlutterEngine flutterEngine) {
        // "message" is the page name handed to the Flutter base fragment.
        super("message");
        mFlutterEngine = flutterEngine;
    }

    public void request(){

    }

    public void onRefreshMessageView(){
        // The event names "refreshMessage" and "receiveNewMessage" are what the Flutter page
        // receives, so they must match its handlers.
        FlutterHomeMessageManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("refreshMessage",null));
    }

    public void onRefreshPushMessageView(){
        FlutterHomeMessageManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("receiveNewMessage",null));
    }


    @Override
    public void initFlutterEngine(FlutterView flutterView) {
        flutterView.attachToFlutterEngine(mFlutterEngine);
    }




    @Override
    public void initFlutterViewBaseParams() {

        Map<String,Object> paramsMap = new HashMap<>();
        //权限控制信息
        paramsMap.put("installCarmaraDealers", UserManager.getInstance().getInstallCarmaraDealers());
        paramsMap.put("isAdmin", UserManager.getInstance().isHasRepairIndexAndPushOverTimeFunction());

        FlutterHomeMessageManager.getInstance().sendRouterMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterPageBaseMap(getPageParams(paramsMap)));
    }


    public void onRecevicePushMsg(){
        if(getActivity() != null && ((BottomNavigationActivity) getActivity()).isHasNewMsg()){
            ((BottomNavigationActivity) getActivity()).setHasNewMsg(false);
        }
    }


}
