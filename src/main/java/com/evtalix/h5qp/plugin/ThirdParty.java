package com.evtalix.h5qp.plugin;

import java.util.Map;

/** A third-party channel SDK's login. */
public interface ThirdParty {
    void Login(int callback_id, Map data);
}
