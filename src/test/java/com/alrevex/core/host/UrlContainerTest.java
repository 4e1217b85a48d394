package com.alrevex.core.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlContainerTest {

    @Test
    public void hostIsChosenByTypeAndKeptOnUnknownType() {
        // the application's own call: type 1 matches "releases"
        UrlContainer.initOldHostConfig(1, 4, 3, 5, 2, 1);
        assertEquals(ServerType.TYPE_RELEASE, UrlContainer.getServerType());
        assertTrue(UrlContainer.getBaseHost() instanceof ReleaseHostImp);

        UrlContainer.initOldHostConfig(4, 4, 3, 5, 2, 1);
        IBaseHost debug = UrlContainer.getBaseHost();
        assertTrue(debug instanceof DebugHostImp);
        assertEquals(debug.getServerUrl(), UrlContainer.getServerUrl());

        // a type that matches no code keeps the host chosen before
        UrlContainer.initOldHostConfig(9, 4, 3, 5, 2, 1);
        assertEquals(debug, UrlContainer.getBaseHost());
    }
}
