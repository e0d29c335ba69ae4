// Stand-in for HMS JOS's JosAppsClient: the game-service client whose init the app calls.
package com.huawei.hms.jos;

public interface JosAppsClient {
    void init();
}
