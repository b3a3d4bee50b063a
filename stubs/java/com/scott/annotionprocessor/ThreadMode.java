/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls. */
package com.scott.annotionprocessor;

public enum ThreadMode { MODE_MAIN }
