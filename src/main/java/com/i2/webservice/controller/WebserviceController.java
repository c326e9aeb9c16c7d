/*
 * Remote interface of the SOAP endpoint. Clients send one array of Parameter beans as the single
 * argument and read back a string.
 */
package com.i2.webservice.controller;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Service endpoint interface: executeCommand runs the page that the Parameter list names and
 * answers with its XML.
 */
public interface WebserviceController extends Remote {
    public String executeCommand(Object[] paramList) throws RemoteException;
}
