// Stand-in for the message SDK's full-link point of a relation flow.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

public class FullLinkRelationPoint extends FullLinkPoint {
}
