// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map's gesture settings. The app only holds a field of
// this type, so it has no members.
package com.baidu.mapapi.map;

public class UiSettings {
}
