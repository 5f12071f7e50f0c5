package adsutil;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

// Stand-in for Tink's EngineFactory.EngineWrapper: gets a JCE engine by name, from a provider if given.
public interface EngineFactory {
    Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
