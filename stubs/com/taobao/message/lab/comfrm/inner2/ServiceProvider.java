// Stand-in for the message component framework's service provider
// (com.taobao.message.lab.comfrm.inner2.ServiceProvider): the page's services by type, or null.
package com.taobao.message.lab.comfrm.inner2;

public interface ServiceProvider {
    <T> T service(Class<T> clazz);
}
