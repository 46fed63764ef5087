package com.sd.ads;

/*
 * Base interface for all ad listeners
 */
public interface AdListener {

}
