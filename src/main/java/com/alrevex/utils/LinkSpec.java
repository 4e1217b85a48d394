package com.alrevex.utils;

/**
 * Holds a URL with its start and end positions.
 */
class LinkSpec {
    String url;
    int start;
    int end;
}
