// Stand-in for the second ad SDK's Ad (that SDK is not served here).
package com.startapp.android.publish;

public class Ad {
}
