/*
 * Receives pushed data from the ACCS channel and forwards it to the TLog command parser as UTF-8
 * text, together with the sender's user and service ids; the bind, unbind, send and response
 * callbacks do nothing.
 */
package taobao.auction.base.util;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.log.TLogCommandPareser;

import java.io.UnsupportedEncodingException;

public class AccsTLogService extends TaoBaseService {

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String dataId, String userId, byte[] bytes, ExtraInfo extraInfo) {
        // Null payloads are ignored.
        if (bytes != null) {
            String commandData = null;
            try {
                commandData = new String(bytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            // Posted even when decoding failed, in which case commandData is null.
            TLogCommandPareser.postResult(commandData, userId, serviceId);
        }
    }

}
