package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.BaseOutDo;

/** Stand-in for the mtop client SDK: parses a gateway answer's body into the caller's class. */
public class MtopConvert {

    public static BaseOutDo jsonToOutputDO(byte[] body, Class<? extends BaseOutDo> clazz) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(body, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
