// Stand-in for the com.ciba common library: its client and the extension functions it computes.
package com.ciba.common;

import com.ciba.common.iinterface.IExtFunction;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonClient {
    private static final CommonClient instance = new CommonClient();

    private final IExtFunction extFunction = new IExtFunction() {
        private final long machineId = new SecureRandom().nextInt(Integer.MAX_VALUE) + 1L;
        private final Map<String, Object> sp = new ConcurrentHashMap<>();

        @Override
        public long getMachineId() {
            return machineId;
        }

        @Override
        public String getMD5(String content) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String md5(String str) {
            return getMD5(str);
        }

        @Override
        public long dateFormat(String date) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
            } catch (Exception e) {
                return 0L;
            }
        }

        @Override
        public String dateFormat(long time) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        }

        @Override
        public <T> T getSp(String key, Class<T> cls) {
            return cls.cast(sp.get(key));
        }

        @Override
        public void putSp(String key, Object value) {
            sp.put(key, value);
        }
    };

    public static CommonClient getInstance() {
        return instance;
    }

    public IExtFunction getExtFunction() {
        return extFunction;
    }
}
