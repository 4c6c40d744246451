// Stand-in for mtopsdk's MtopConfigOrangeListenerImpl (mtopsdk.config): takes the SDK's settings
// from the config center; there are none here.
package mtopsdk.config;

public class MtopConfigOrangeListenerImpl {
}
