// Plain stand-in for the Facebook Audience Network SDK's Ad type: no ad service can be reached
// from this build, so no ad is ever shown.
package com.facebook.ads;

public interface Ad {
}
