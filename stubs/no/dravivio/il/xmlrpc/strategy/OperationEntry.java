package no.dravivio.il.xmlrpc.strategy;

/**
 * Stand-in for the XML-RPC layer's entry of an operation; nothing of it is called.
 */
public class OperationEntry {
}
