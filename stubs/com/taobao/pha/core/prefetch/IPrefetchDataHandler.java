// Stand-in for the PHA SDK's prefetch data handler (com.taobao.pha.core.prefetch): the host's
// fetcher of a page's data ahead of the page.
package com.taobao.pha.core.prefetch;

public interface IPrefetchDataHandler {
}
