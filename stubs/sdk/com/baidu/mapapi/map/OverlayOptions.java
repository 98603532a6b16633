// Stand-in for the Baidu map SDK's OverlayOptions: what the map draws over itself.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
