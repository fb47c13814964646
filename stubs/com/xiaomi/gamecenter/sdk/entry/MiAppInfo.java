// Local stand-in for the Xiaomi game-center SDK class com.xiaomi.gamecenter.sdk.entry.MiAppInfo.
// The SDK is not served by any registry here. The game only declares a field of this type, so
// the class has no members.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
}
