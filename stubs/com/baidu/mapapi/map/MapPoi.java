// Stand-in for Baidu's MapPoi: a point of interest on the map (the stand-in map shows none).
package com.baidu.mapapi.map;

public class MapPoi {
}
