// Stand-in for the message SDK's biz-type mapper (com.taobao.message.kit.provider.ICvsBizTypeMapperProvider):
// which kind of conversation (entity type) and which data source a conversation biz type belongs to.
package com.taobao.message.kit.provider;

public interface ICvsBizTypeMapperProvider {
    class Types {
        public final String entityType;
        public final String dataSourceType;

        public Types(String entityType, String dataSourceType) {
            this.entityType = entityType;
            this.dataSourceType = dataSourceType;
        }
    }

    /** The types of the biz type, or of the default one when it is not known; null for none. */
    Types getTypesFromBizTypeAllowDegrade(String bizType);
}
