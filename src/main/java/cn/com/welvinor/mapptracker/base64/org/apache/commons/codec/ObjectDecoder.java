/*
 * Declares a single method that decodes one object into another and may fail with
 * DecoderException.
 */
package cn.com.welvinor.mapptracker.base64.org.apache.commons.codec;

import org.apache.commons.codec.DecoderException;

public interface ObjectDecoder
{
    Object decode(Object source) throws DecoderException;
}
