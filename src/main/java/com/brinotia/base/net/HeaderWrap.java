/*
 * Wraps an existing Header and forwards name, value and elements to it unchanged, so response
 * headers reach callers as HeaderWrap objects.
 */
package com.brinotia.base.net;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;

public class HeaderWrap implements Header {
    
    Header header;
    
    /**
     * Every getter dereferences the wrapped header, so it must not be null.
     */
    public HeaderWrap(Header header){
        this.header = header;
    }
    
    @Override
    public String getName() {
        return header.getName();
    }

    @Override
    public String getValue() {
        return header.getValue();
    }

    @Override
    public HeaderElement[] getElements() throws ParseException {
        return header.getElements();
    }
    
    public void asdfasdfa(String aaa){
        
    }
    
    public void asdfasdfafasd(String aaa){
        
    }

}
