/*
 * Extends FrameLayout here, where Flutter's FlutterView is a SurfaceView that draws the engine's
 * frames.
 */
package io.flutter.view;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the Flutter embedding's view (old embedding, io.flutter.view.FlutterView). No Dart
 * code runs: the view keeps its route stack, the handlers that native code sets on its channels,
 * and the calls native code sends to the Flutter side; callFromFlutter plays the Flutter module's
 * side of a channel call.
 */
public class FlutterView extends FrameLayout implements BinaryMessenger {

    private final List<String> routes = new ArrayList<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** Calls native code sent to the Flutter side, as channel/method/arguments. */
    public final List<Object[]> sentToFlutter = new ArrayList<>();

    public FlutterView(Context context, String initialRoute) {
        super(context);
        routes.add(initialRoute);
    }

    public String getRoute() {
        return routes.isEmpty() ? null : routes.get(routes.size() - 1);
    }

    /**
     * The route is only kept in the list here; Flutter's pushRoute sends it to the Dart navigator
     * over the navigation channel.
     */
    public void pushRoute(String route) {
        routes.add(route);
    }

    public void popRoute() {
        if (!routes.isEmpty()) {
            routes.remove(routes.size() - 1);
        }
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, String method, Object arguments) {
        sentToFlutter.add(new Object[]{channel, method, arguments});
    }

    /** The Flutter module calls a native method on channel; false when no handler is set. */
    public boolean callFromFlutter(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }
}
