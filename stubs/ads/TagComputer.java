package ads;

import java.security.InvalidAlgorithmParameterException;

// Stand-in for Tink's Prf interface as ErrorInfo implements it: a tag of tagSize bytes over data.
public interface TagComputer {
    byte[] computeTag(byte[] data, int tagSize) throws InvalidAlgorithmParameterException;
}
