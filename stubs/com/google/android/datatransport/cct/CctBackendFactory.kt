// Stand-in for the transport library's CCT backend factory, which is not served as a jar.
package com.google.android.datatransport.cct

class CctBackendFactory
