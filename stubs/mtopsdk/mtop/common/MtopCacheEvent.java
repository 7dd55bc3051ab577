package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/** Stand-in for the mtop client SDK: a cached answer handed out before the network's (the stand-in keeps no cache). */
public class MtopCacheEvent {
    private final MtopResponse response;

    public MtopCacheEvent(MtopResponse response) {
        this.response = response;
    }

    public MtopResponse getMtopResponse() {
        return response;
    }
}
