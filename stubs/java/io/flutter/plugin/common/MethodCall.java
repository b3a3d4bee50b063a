/*
 * Holds only the two fields; Flutter's MethodCall also offers argument(key) and hasArgument(key).
 */
package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's method call (io.flutter.plugin.common.MethodCall).
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
