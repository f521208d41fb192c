// Stand-in: Turbo attribution SDK (ad service).
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
