// Stand-in for the GoogleDirection library's Direction, which is not served here. Our own
// code: an answer that is always OK, with its routes.
package com.akexorcist.googledirection.model;

import java.util.List;

public class Direction {

    private final List<Route> routeList;

    public Direction(List<Route> routeList) {
        this.routeList = routeList;
    }

    public boolean isOK() {
        return true;
    }

    public List<Route> getRouteList() {
        return routeList;
    }
}
