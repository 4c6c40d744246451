// Stand-in for mtopsdk's MtopListener (mtopsdk.mtop.common): what a call reports back to.
package mtopsdk.mtop.common;

public interface MtopListener {
}
