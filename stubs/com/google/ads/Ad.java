// Stand-in for the unserved Google AdMob SDK (com.google.ads): an ad that can be shown.
package com.google.ads;

public interface Ad {
}
