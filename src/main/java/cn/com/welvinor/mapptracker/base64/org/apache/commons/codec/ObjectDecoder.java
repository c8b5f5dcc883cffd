package cn.com.welvinor.mapptracker.base64.org.apache.commons.codec;

/**
 * Contract for decoders that take and return an arbitrary object.
 */
public interface ObjectDecoder
{
    Object decode(Object source) throws DecoderException;
}
